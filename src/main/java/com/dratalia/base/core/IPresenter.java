package com.dratalia.base.core;

/**
 * A presenter of the MVP pairs: attached when its view comes up, detached when it goes away.
 */
public interface IPresenter {

    /**
     * Called when the view comes up; detach undoes it when the view goes away.
     */
    void attach();

    void detach();
}
