/*
 * Runs its nodes one after another in the order they were added, starting from the object given to
 * setInput. Each node's output becomes the next node's input. A node whose canProceed rejects its
 * input ends the run with false. Before execute the chain attaches itself to the node, and
 * detaches again after execute.
 */
package org.ut.android.library.chain;

import java.util.ArrayList;

public class TaskChain implements ChainListener {
	private ArrayList<TaskNode> nodes = new ArrayList<TaskNode>();
	private Object input = null;
	private int state = 0;

	// 初始化输入
	public void setInput(Object aInput) {
		this.input = aInput;
	}

	// 添加动作节点
	public TaskChain addNode(TaskNode aNode) {
		// Null nodes are skipped, and so are nodes already present by equals, so a node runs at
		// most once per execute.
		if (aNode != null && !this.nodes.contains(aNode)) {
			this.nodes.add(aNode);
		}

		return this;
	}

	public boolean execute() {
		if (nodes == null || nodes.size() <= 0) {
			return false;
		}

		this.state = 0;
		Object mInputObject = this.input;
		for (TaskNode node : nodes) {
			// State 1 ends the run with false and state 2 ends it with true, both before the next
			// node is fed; execute resets it to 0 first.
			if (this.state == 1) {
				return false;
			}

			if (this.state == 2) {
				return true;
			}

			node.setActions(this);
			if (!node.feed(mInputObject)) {
				return false;
			}
			node.execute();
			node.clearActions();

			// A node that never calls setOutput passes its previous output, initially null, to the
			// next node.
			mInputObject = node.getOutput();
		}

		return true;
	}
}
