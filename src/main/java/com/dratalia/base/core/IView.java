package com.dratalia.base.core;

/**
 * A view of the MVP pairs; P is the presenter type that drives it.
 */
public interface IView<P extends IPresenter> {

    /**
     * Gives the view the presenter that will drive it.
     */
    void setPresenter(P presenter);
}
