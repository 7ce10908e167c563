package com.yj.zbsdk.task;

/**
 * Head of every chain. It owns the single TaskContext2 that all appended nodes share.
 */
class ChainStarter<V> extends TaskChain<V, String, V> {

	String name;
	private V value;

	public V getValue() {
		return value;
	}

	private ChainStarter(final String taskName, final V value) {
		super(new Task<String, V>() {
			@Override
			protected V execute(String start, V end, TaskContext2 run, TaskListener<String, V> listener) throws Exception {
				return value;
			}

			@Override
			protected boolean canContinue(V end) {
				return end != null && isRunnable();
			}
		});
		// With depth 0, the first task attached through then gets level 1.
		this.depth = 0;
		this.name = taskName;
		// Created once here; chainTask passes this same instance to every later node.
		this.run = new TaskContext2<>(this);
		this.task.context = this.run.context;
		this.task.level = this.depth;
		this.task.run = this.run;
	}

	@Override
	public <T> TaskChain<V, V, T> then(Task<V, T> task) {
		// Uses the starter's run so the appended node shares the chain context.
		return chainTask(task, this.run);
	}

	static <T, R> TaskChain<T, T, R> start(String name, T value, Task<T, R> task) {
		return new ChainStarter<T>(name, value).then(task);
	}

	static <T> TaskChain<T, T, T> startWithValue(String name, T value) {
		ChainStarter<T> steper = new ChainStarter<>(name, value);
		// Set to -1 so the pass-through node appended next sits at depth 0.
		steper.depth = -1;
		return steper.then(new Task<T, T>() {
			@Override
			protected boolean canContinue(T t) {
				// A null value stops the chain at this first node.
				return t != null && isRunnable();
			}

			@Override
			protected T execute(T start, T end, TaskContext2 run, TaskListener<T, T> listener) {
				return start;
			}
		});
	}

	static TaskChain<String, String, String> startNamed(String name) {
		// The name doubles as the value passed to the first node.
		return startWithValue(name, name);
	}

	boolean isEnabled() {
		return task.enabled;
	}

	/** The chain is posted again while it is the current one: its steps start over. */
	void markQueued() {
	}

	void persist() {
	}

	/** Wakes steps waiting in a pause, so a stopped chain ends. */
	void release() {
		finish();
	}

	/** Runs the chain from its head on the calling (worker) thread. */
	void apply(boolean eager) {
		perform(eager);
	}
}
