package hik.hui.radiobox.state;

/**
 * Button State.<p>
 * 1、SELECTED The button checked<p>
 * 2、NOMAL The button can be checked but unchecked<p>
 * 3、DISABLE The button cannot be checked
 *
 */
public enum ButtonState {
    /**
     * DISABLE swallows touches and gets the disabled background; SELECTED and NOMAL look alike.
     */
    SELECTED,
    NOMAL,
    DISABLE
}
