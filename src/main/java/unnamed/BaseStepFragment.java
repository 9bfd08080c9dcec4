/*
 * Base class for wizard step fragments that saves each step's context through its StepContextStore
 * on pause, reloads it on resume, and reports step status as RequiredEvent and CompletedEvent
 * posts on the default EventBus. In onViewCreated the store is bound to one static Bundle and the
 * required flag is read from the arguments. After that, a required step posts RequiredEvent on
 * view creation, on attach and on every resume.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseStepFragment extends Fragment implements FragmentLifecycleListener {

    private static final String tag = BaseStepFragment.class.getSimpleName();

    /**
     * Static, so every step fragment binds its store to this same Bundle in onViewCreated.
     */
    private static Bundle sharedContext = new Bundle();
    StepContextStore stepContext = new StepContextStore();
    private boolean required;
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onPauseFragment() {
        stepContext.persistStepContext(this);
    }

    @Override
    public void onResumeFragment() {
        stepContext.loadStepContext(this);
        if (required) {
            notifyRequired();
        }
    }

    public void notifyRequired() {
        eventBus.post(new RequiredEvent(required));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For a new instance, required is still false here, because it is read from the arguments
        // only later, in onViewCreated.
        if (required) {
            notifyRequired();
        }
        AppLog.d(tag, "OnAttach :: " + getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stepContext.setContext(sharedContext);
        Bundle bundle = getArguments();
        // A missing "isRequired" key reads as false; with null arguments, required keeps its
        // previous value.
        if (bundle != null) required = bundle.getBoolean("isRequired");
        if (required) {
            notifyRequired();
        }
    }

    public void notifyStepComplete() {
        eventBus.post(new CompletedEvent(true));
    }

    public void notifyStepInComplete() {
        eventBus.post(new CompletedEvent(false));
    }
}
