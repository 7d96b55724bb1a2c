package com.pelbelia.common.fragment;

/**
 * Base of the app's fragments: requests made through it can be bound to its lifecycle.
 */
public abstract class RxFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
}
