/*
 * Base step for TaskChain. feed stores the input and returns canProceed's verdict on it. execute
 * does the work, reading getInput and publishing through setOutput. The chain then reads getOutput
 * as the next node's input.
 */
package org.ut.android.library.chain;

public abstract class TaskNode {
	private Object input = null;
	private Object output = null;
	private ChainListener actions = null;

	public void clearActions() {
		this.actions = null;
	}

	final void setActions(ChainListener aActions) {
		this.actions = aActions;
	}

	final boolean feed(Object aInput) {
		this.input = aInput;
		return canProceed(this.input);
	}

	protected Object getInput() {
		return this.input;
	}

	protected void setOutput(Object aOutput) {
		this.output = aOutput;
	}

	Object getOutput() {
		return this.output;
	}

	/**
	 * Returning false makes the chain stop with false before this node's execute runs.
	 */
	public abstract boolean canProceed(Object aInput);

	public abstract void execute();
}
