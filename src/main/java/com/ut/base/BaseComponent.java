package com.ut.base;

import com.ut.core.UTRuntime;

/** A part of the tracker; both fields name the one runtime it belongs to. */
public class BaseComponent {
	protected UTRuntime appRuntime;
	protected UTRuntime runtime;

	public BaseComponent(UTRuntime runtime) {
		this.appRuntime = runtime;
		this.runtime = runtime;
	}
}
