package hik.common.isms.basic.base;

/**
 * The view side of a view / presenter pair: the presenter hands itself to its view.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
