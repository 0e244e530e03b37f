package com.ut;

/** The arguments of a crash event: two texts, one value and key=value pairs. */
public class Arg {
	private final Object arg1;
	private final Object arg2;
	private final Object arg3;
	private final String[] args;

	public Arg(String arg1, String arg2, Object arg3, String... args) {
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.args = args;
	}

	public Object getArg1() {
		return arg1;
	}

	public Object getArg2() {
		return arg2;
	}

	public Object getArg3() {
		return arg3;
	}

	public String[] getArgs() {
		return args;
	}
}
