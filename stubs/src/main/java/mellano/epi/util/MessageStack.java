// Stand-in for the platform's message stack (mellano.epi.util), written from the project's calls.
package mellano.epi.util;

import java.util.Stack;

public class MessageStack {

	private final Stack stack = new Stack();

	public MessageStack() {
	}

	public void push(AbstractMessage msg) {
		stack.push(msg);
	}

	/** The top message, removed; null when the stack is empty. */
	public AbstractMessage pop() {
		return stack.isEmpty() ? null : (AbstractMessage) stack.pop();
	}

	public void clear() {
		stack.clear();
	}

	protected Stack getStack() {
		return stack;
	}
}
