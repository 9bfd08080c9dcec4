/*
 * Shows a snapshot of device hardware, filled once in onViewCreated: external storage and RAM in
 * units of 10^9, the CPU ABI and the number of cores. It also shows live battery status.
 * PowerChangeEvent arrives on the default EventBus while the fragment is resumed, alongside a
 * receiver registered for ACTION_BATTERY_CHANGED, and onPause removes both. onPowerChangeEvent
 * colours the percentage, temperature and voltage, then picks a battery icon and tint first from
 * the bar count and then from the power source.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.event.bus.PowerChangeEvent;
import com.ixvonix.simmgr.event.receiver.PowerStatusReceiver;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhoneFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Each call builds a new fragment; no instance is cached.
     */
    public static final PhoneFragment getInstance() {
        return new PhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_body_phone, container, false);
    }

    // -------- Battery
    private TextView batteryTempView;
    private TextView batteryTechView;
    /**
     * Its drawable and colour filter are replaced on every power event.
     */
    private ImageView batteryImage;


    // -------- CPU
    private TextView cpuModelView;
    private TextView cpuCoresView;

    // -------- RAM
    private TextView ramFreeView;
    private TextView ramTotalView;

    // -------- Storage
    private TextView storageFreeView;
    private TextView storageTotalView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // -------- Battery
        batteryTempView = (TextView) getView().findViewById(R.id.txtBattery0);
        batteryTechView = (TextView) getView().findViewById(R.id.txtBattery1);

        // -------- CPU
        cpuModelView = (TextView) getView().findViewById(R.id.txtCpu0);
        cpuCoresView = (TextView) getView().findViewById(R.id.txtCpu1);

        // -------- RAM
        ramFreeView = (TextView) getView().findViewById(R.id.txtRam0);
        ramTotalView = (TextView) getView().findViewById(R.id.txtRam1);

        // -------- Storage
        storageFreeView = (TextView) getView().findViewById(R.id.txtStorage0);
        storageTotalView = (TextView) getView().findViewById(R.id.txtStorage1);
        batteryImage = (ImageView) getView().findViewById(R.id.imgBattery);

        // Both stay 0 if StatFs throws, so the storage lines then read "00.00 G".
        float free = 0, total = 0;
        try {
            StatFs stats = new StatFs(
                    Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = stats.getBlockSize();
            long totalBlocks = stats.getBlockCount();
            // Available blocks leave out the blocks the file system reserves, while free blocks
            // include them. The display below uses the available count.
            long availableBlocks = stats.getAvailableBlocks();
            long freeBlocks = stats.getFreeBlocks();

            // Multiplied as long to avoid int overflow. For example, block size 4096 times
            // 6,000,000 blocks is 24,576,000,000 bytes.
            long totalStorageBytes = blockSize * totalBlocks;
            long freeStorageBytes = blockSize * availableBlocks;
            long allFreeBytes = blockSize * freeBlocks;

            // Dividing by 1000 three times gives decimal gigabytes, so 24,576,000,000 bytes
            // becomes 24.576 and is shown as "24.58".
            total = totalStorageBytes / 1000f / 1000f / 1000f;
            free = freeStorageBytes / 1000f / 1000f / 1000f;
        } catch (Exception e) {
        }

        String[] memInfo = FileUtils.getFileContent("/proc/meminfo");
        // Convert into giga bytes instead of kb.
        float totalMemory = SystemInfo.getTotalRAM(memInfo) / 1000f / 1000.0f;
        float freeMemory = SystemInfo.getFreeRAM(memInfo) / 1000f / 1000.0f;

        long cores = SystemInfo.getNumberOfCores();
        // Build.CPU_ABI is the instruction-set name of the primary ABI, such as "armeabi-v7a", and
        // that is what fills the model line.
        String model = Build.CPU_ABI;

        String coreValue = String.valueOf(cores);
        // The span covers the whole digit string, so after concatenation with the label only the
        // number is orange.
        Spannable spannable = new SpannableString(coreValue);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.md_orange_a400)), 0, coreValue.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Format values and set data strings.
        final DecimalFormat format = new DecimalFormat("00.00");
        // The pattern "00.00" pads to at least two whole digits and exactly two decimals, so 5.5
        // becomes "05.50". Larger values keep all their digits, so 123.4 becomes "123.40".
        storageFreeView.setText(" FREE # " + format.format(free) + " G");
        storageTotalView.setText("TOTAL # " + format.format(total) + " G");
        ramFreeView.setText(" FREE # " + format.format(freeMemory) + " G");
        ramTotalView.setText("TOTAL # " + format.format(totalMemory) + " G");
        cpuModelView.setText(model);
        // TextUtils.concat keeps the colour span, which plain string concatenation would drop.
        cpuCoresView.setText(TextUtils.concat("CORES # ", spannable));
    }

    // -------------------------- Event Bus -------------------------------
    private final EventBus eventBus = EventBus.getDefault();
    private PowerStatusReceiver batteryReceiver = new PowerStatusReceiver();


    @Override
    public void onResume() {
        super.onResume();
        // Registered before the receiver, so this fragment is already subscribed when the battery
        // broadcast comes in.
        eventBus.register(this);

        getContext().registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        // Reverses both registrations made in onResume, so no battery events reach the fragment
        // while it is paused.
        eventBus.unregister(this);
        getContext().unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onPowerChangeEvent(PowerChangeEvent pce) {
        // -------- Temp, Voltage, Percent
        String temperature = String.format("%.1fC  ", pce.getTemperature());
        String voltage = String.format("%.1fV", pce.getVoltage());
        // "%%" prints a literal percent sign. Trailing spaces separate the parts, so 87, 31.5 and
        // 4.2 render as "87%  31.5C  4.2V".
        String percentage = String.format("%d%%  ", pce.getPercentage());

        Spannable percentSpan = new SpannableString(percentage);
        Spannable voltageSpan = new SpannableString(voltage);
        Spannable temperatureSpan = new SpannableString(temperature);
        percentSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.md_blue_a400)), 0, percentage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temperatureSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.md_orange_a700)), 0, temperatureSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        voltageSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.md_red_a400)), 0, voltageSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each part keeps its own colour: blue percentage, orange temperature, red voltage.
        batteryTempView.setText(TextUtils.concat(percentSpan, temperatureSpan,
                voltageSpan));

        batteryTechView.setText(pce.getTechnology());

        // Power level image
        switch (pce.getBarCount()) {
            // Picks a level icon and tint for each bar count. A value with no case keeps the
            // previous icon.
            case ONE:
                batteryImage.setImageResource(R.drawable.ic_battery_0_1);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_battery_1));
                break;
            case TWO:
                batteryImage.setImageResource(R.drawable.ic_battery_0_2);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_battery_2));
                break;
            case THREE:
                batteryImage.setImageResource(R.drawable.ic_battery_0_3);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_battery_3));
                break;
            case FOUR:
                batteryImage.setImageResource(R.drawable.ic_battery_0_4);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_battery_4));
                break;
            case FIVE:
                batteryImage.setImageResource(R.drawable.ic_battery_0_5);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_battery_5));
                break;
        }

        // Charging source
        // Set tint color on image
        switch (pce.getPowerSource()) {
            // This runs after the level switch, so on AC, USB or wireless power the source icon
            // and tint replace the level icon. Any other source keeps the level icon.
            case AC:
                batteryImage.setImageResource(R.drawable.ic_battery_ac);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_charging_ac));
                break;
            case USB:
                batteryImage.setImageResource(R.drawable.ic_battery_usb);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_charging_usb));
                break;
            case WIRELESS:
                batteryImage.setImageResource(R.drawable.ic_battery_wireless);
                batteryImage.setColorFilter(getResources().getColor(R.color.md_color_charging_wireless));
                break;
        }

    }
}
