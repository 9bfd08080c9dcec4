package unnamed;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.CoordinatorLayout$1;
import android.view.View;
import android.view.ViewGroup;

public class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final CoordinatorLayout coordinatorLayout;

    private CoordinatorHierarchyListener(CoordinatorLayout coordinatorlayout) {
        this.coordinatorLayout = coordinatorlayout;
    }

    public CoordinatorHierarchyListener(CoordinatorLayout coordinatorlayout, CoordinatorLayout$1 unused) {
        this(coordinatorlayout);
    }

    @Override
    public void onChildViewAdded(View view, View view1) {
        if (CoordinatorLayout.a(this.coordinatorLayout) != null) {
            CoordinatorLayout.a(this.coordinatorLayout).onChildViewAdded(view, view1);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view1) {
        this.coordinatorLayout.b(view1);
        if (CoordinatorLayout.a(this.coordinatorLayout) != null) {
            CoordinatorLayout.a(this.coordinatorLayout).onChildViewRemoved(view, view1);
        }
    }
}
