package hik.common.isms.basic.base;

import androidx.fragment.app.Fragment;

/**
 * The base of the modules' fragments. It is also shown on its own, empty, where a module's
 * fragment cannot be had.
 */
public class BaseFragment extends Fragment {
}
