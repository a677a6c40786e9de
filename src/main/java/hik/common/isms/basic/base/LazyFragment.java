package hik.common.isms.basic.base;

/**
 * A fragment that reports when it becomes visible to the user and when it stops being visible:
 * resumed, not hidden and, inside a pager, the page the user sees.
 */
public class LazyFragment extends BaseFragment {

    private boolean visibleToUser;

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisibility(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisibility(!hidden && getUserVisibleHint());
        }
    }

    private void dispatchVisibility(boolean isVisible) {
        if (visibleToUser == isVisible) {
            return;
        }
        visibleToUser = isVisible;
        onVisibilityChanged(isVisible);
    }

    /**
     * Called each time the fragment turns visible or invisible to the user.
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }
}
