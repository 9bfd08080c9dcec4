/*
 * Loads the preference screen from XML, then writes each leaf preference's current value as its
 * summary. While the fragment is resumed it listens to the app's shared preferences and refreshes
 * the summary of the key that changed. onResume registers the listener and logs a screen view;
 * onPause unregisters it, so the two calls stay paired.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.text.TextUtils;

import com.ixvonix.SimManager;
import com.ixvonix.simmgr.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Sets the initial summaries, since the change listener only reports later edits.
        updateSummariesRecursively(getPreferenceScreen());
    }

    @Override
    public void onResume() {
        super.onResume();
        SimManager.getInstance().trackScreenView("Settings Fragment");
        SimManager.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SimManager.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for keys not on this screen; updateSummary then matches no
        // type and does nothing.
        updateSummary(findPreference(key));
    }

    private void updateSummary(Preference preference) {

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // Shows the selected entry's display label rather than its stored value.
            preference.setSummary(listPreference.getEntry());
        }

        if (preference instanceof EditTextPreference) {
            EditTextPreference editTextPreference = (EditTextPreference) preference;
            // The check is case-sensitive, so only titles containing exactly "Password" are masked
            // with asterisks.
            if (preference.getTitle().toString().contains("Password"))
                preference.setSummary("******");
            else
                preference.setSummary(editTextPreference.getText());
        }

        if (preference instanceof MultiSelectListPreference) {
            MultiSelectListPreference multiSelectPreference = (MultiSelectListPreference) preference;
            // Joins the selected values with ", ", in the order the set returns them.
            preference.setSummary(TextUtils.join(", ", multiSelectPreference.getValues()));
        }
    }

    /**
     * Walks depth-first through nested groups such as categories; groups get no summary of their
     * own, only their leaves do.
     */
    private void updateSummariesRecursively(Preference preference) {

        if (preference instanceof PreferenceGroup) {

            PreferenceGroup group = (PreferenceGroup) preference;

            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference innerPreference = group.getPreference(i);
                updateSummariesRecursively(innerPreference);
            }
        } else
            updateSummary(preference);
    }
}
