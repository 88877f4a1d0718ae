package com.jaltenex.base;

/**
 * Holds the view a presenter drives. Callbacks that may arrive late check isViewAttached first.
 */
public abstract class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
