package app.bitmap;

import app.core.TaskRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoaderExecutor extends ThreadPoolExecutor {

	public final ImageLoaderManager manager;

	public LoaderExecutor(ImageLoaderManager manager, int corePoolSize, int maximumPoolSize, TimeUnit unit,
			LinkedBlockingQueue<Runnable> workQueue, TaskRunner.ManagedThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, 1, unit, workQueue, threadFactory);
		this.manager = manager;
	}

	@Override
	public final void afterExecute(Runnable r, Throwable t) {
		final BitmapTask task = (BitmapTask) r;
		manager.bitmapsByKey.remove(task.keyHash());

		super.afterExecute(r, t);
	}

	@Override
	public final void execute(Runnable command) {
		final BitmapTask task = (BitmapTask) command;

		final ImageLoaderManager manager = this.manager;
		final TaskRunner.ManagedTask taskPrev = manager.bitmapsByKey.get(task.keyHash());
		if (taskPrev != null) {
			taskPrev.cancel();
			manager.executor.remove(taskPrev);
		}

		manager.bitmapsByKey.put(task.keyHash(), task);
		super.execute(task);
	}
}
