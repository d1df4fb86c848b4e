package com.tortevel.resource;

/**
 * Background cleanup thread for a resource pool.
 */
class PoolResourceReaper extends Thread {
	private ResourcePool resourcePool;
	private long delay = ResourcePool.DEFAULT_REAPTIMEOUT;
	private volatile boolean isStop = false;
	
	/**
	 * Create a new resource pool reaper
	 * @param resourcePool the resource pool to be reaped
	 * @param delay time in milliseconds between checks
     */
	PoolResourceReaper(ResourcePool resourcePool, long delay) {
		this.resourcePool = resourcePool;
		this.delay = delay;
	}

	/**
	 * Create a new resource pool reaper
	 * @param resourcePool the resource pool to be reaped
	 */
	PoolResourceReaper(ResourcePool resourcePool){
		this.resourcePool = resourcePool;
	}
	
	/**
	 * 
	 * @param delay time in milliseconds between checks
	 */
	public void setDelay(long delay){
		this.delay = delay;
	}

	/**
	 * Stop the reaper thread
	 */
	public void terminate(){
		isStop = true;
		resourcePool = null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	public void run(){
		// The loop checks isStop only after each sleep, so terminate() takes effect after up to
		// one more delay. Clearing resourcePool in terminate() also skips the reap in that last
		// pass.
		while (!isStop) {
			try{
				sleep(delay);
			}catch (InterruptedException exception){}
			
			// Any exception from a reap pass is discarded so that one failing pass does not end
			// the thread.
			try{
				if (resourcePool != null){
					resourcePool.reapPoolResource();
				}
			}catch (Exception exception) {}
		}
	}

}
