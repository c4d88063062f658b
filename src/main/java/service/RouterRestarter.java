package service;

import discovery.ThreadPoolServiceRouter;
import util.Log2;
import thrift.TTransportException;

public final class RouterRestarter implements Runnable
{
	public final PlatformManager platform;

	public final ThreadPoolServiceRouter router;

	public RouterRestarter(PlatformManager platform, ThreadPoolServiceRouter router)
	{
		this.platform = platform;

		this.router = router;
	}

	@Override
	public final void run()
	{

		// Up to 4 serve attempts: the first uses the current transport, each later one recreates
		// it first, and a failed recreation uses up an attempt.
		int maxRetries = 4;

		for (int retry = 0; retry < maxRetries; retry++)
		{

			// If the platform is no longer started, then there is no need to proceed.
			boolean started;
			// Read under the platform lock, which start and stop hold, so a start or stop in
			// progress finishes first.
			synchronized (platform)
			{
				started = platform.started;
			}
			if (!started)
			{
				Log2.info("PlatformCoreManager", "Platform is not started, no need to serve thread pool router anymore", null);
				return;
			}

			// If this is not the first time that we enter this loop because of a need to retry,
			// then we try to recreate the necessary transports for this router.
			if (retry != 0)
			{

				boolean successfullyRecreateServerTransport = platform.recreateServerTransportForRouter(router);

				Log2.info("PlatformCoreManager", "Result of re-initializing router :" + successfullyRecreateServerTransport + ", on channel :" + router.channelName + ", isSecure :" + router.secure, null);

				if (!successfullyRecreateServerTransport)
				{
					Log2.info("PlatformCoreManager", "Fail to recreate thread pool router, try again", null);
					continue;
				}
			}

			try
			{
				// Cleared before serving; a true value after serve returns counts as a normal stop
				// and ends the retries.
				router.stopped.compareAndSet(true, false);
				Log2.info("PlatformCoreManager", "Started router on channel :" + router.channelName + ", isSecure :" + router.secure + ". Attempting to serve", null);

				router.serve();

			}
			catch (TTransportException e)
			{
				Log2.warn("PlatformCoreManager", "Thread pool serve failed, retry=" + retry + ", channel=" + router.channelName + ", isSecure=" + router.secure, e);
			}

			// If the router was stopped, then we let the loop to break.
			if (router.stopped.get())
			{
				Log2.info("PlatformCoreManager", "Thread pool is stopped normally, don't need to retry anymore", null);
				return;
			}

			// Stop the router so that we can recreate the necessary transports.
			router.stop();

		}

	}
}
