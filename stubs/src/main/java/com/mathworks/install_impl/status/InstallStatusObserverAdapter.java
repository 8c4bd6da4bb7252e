package com.mathworks.install_impl.status;

import com.mathworks.install.status.InstallStatusObserver;

/**
 * Stand-in for the engine's base class of progress listeners.
 */
public abstract class InstallStatusObserverAdapter implements InstallStatusObserver {
}
