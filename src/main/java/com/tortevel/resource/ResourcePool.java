package com.tortevel.resource;

import java.util.ArrayList;
import java.util.Date;

/**
 * A class representing a pool of objects which are implementing Resource class.
 */
public class ResourcePool {
	public static final int NO_POOL_KEY = 0;
	public static final long DEFAULT_POOLTIMEOUT = 30000; // milliseconds
	public static final long DEFAULT_REAPTIMEOUT = 10000; // milliseconds
	
	private Class resourceClass = null;
	private ResourcePoolItem[] resourcePoolItemList = null;
	private PoolResourceReaper poolResourceReaper = null;
	private long poolTimeout = DEFAULT_POOLTIMEOUT;
	private long reapTimeout = DEFAULT_REAPTIMEOUT;
    /**
     * The key is static and shared by every pool of every class, so renewing it on any pool
     * expires every key handed out earlier.
     */
    private static int poolKey = NO_POOL_KEY;
    
    /**
     * Return a boolean value to indicated the given pool key is expired.
     */
    public boolean isPoolKeyExpired(int poolKey){
    	if (ResourcePool.poolKey != poolKey) return true;
    	return false;
    }

    /**
     * Return integer value the given pool key.
     */
    public int getPoolKey(){
    	return ResourcePool.poolKey;
    }
    
    /**
     * Renew the pool key to be used.
     */
    public void renewPoolKey(){
    	// The first key comes from the hash of the current millisecond time; each later renewal
    	// steps it on by one, so no two renewals give the same key.
    	poolKey = (poolKey == NO_POOL_KEY) ? new Date().hashCode() : poolKey + 1;
    }
    
    /**
     * Set the timeout and reap timeout
     *
     * @param  poolTimeout
     * @param  reapTimeout
     */
    public void setTimeout(long poolTimeout,long reapTimeout){
    	this.poolTimeout = poolTimeout;
    	this.reapTimeout = reapTimeout;
    	if (poolResourceReaper != null) {
    		poolResourceReaper.setDelay(reapTimeout);
    	}
    }

    /**
     * Return pool timeout.
     *
     * @return poolTimeout
     */
    public long getPoolTimeout(){
    	return this.poolTimeout;
    }
    
    /**
     * Return reap timeout.
     *
     * @return a reapTimeout
     */
    public long getReapTimeout(){
    	return this.reapTimeout;
    }
	
	/**
     * Set the class of resource contained in the resource pool.
     *     	 
	 * @param resourceClass a Class of resource 
	 */	
	public void setResourceClass(Class resourceClass){
		this.resourceClass = resourceClass;
	}
	
	/**
     * Get the Class of resource contained in the resource pool.
     *      
	 * @return a Class of resource 
	 */	
	public Class getResourceClass(){
		return this.resourceClass;
	}

	/**
     * Get a resource relating to the given id from the resource pool.
     *     
	 * @param  id an int of resource id
	 * @return an instance of resource
	 */
	public Resource getResource(int id){
		if (this.resourcePoolItemList == null) return null;
		
		// Items are indexed directly by id, so slot n must hold the item for id n.
		if (id <0 || id >= this.resourcePoolItemList.length) return null;

		if (this.resourcePoolItemList[id] == null) return null;
		
		if (!this.resourcePoolItemList[id].isActive()) return null;
		
		return this.resourcePoolItemList[id].getResource();
	
	}

	/**
     * Get a list of resources relating to the given list of ids from the resource pool.
     *     
	 * @param idList an int[] of list of resource id
	 * @return an Resource[] of list of resource
	 */
	public Resource[] getResourceList(int[] idList){
		if (this.resourcePoolItemList == null) return null;
		
		ArrayList unavailableResourceIds = new ArrayList();
		// The first pass collects active ids whose resource is not loaded, so they are loaded in
		// one batch call instead of one call per id.
		for(int i=0;i<idList.length;i++){
			if (idList[i] < 0 || idList[i] >= this.resourcePoolItemList.length) continue;
			if (this.resourcePoolItemList[idList[i]] == null) continue;
			if (!this.resourcePoolItemList[idList[i]].isActive()) continue;
			if (!this.resourcePoolItemList[idList[i]].isResourceAvailable()){
				unavailableResourceIds.add(Integer.valueOf(idList[i]));
			}
		}
		
		
		if (unavailableResourceIds.size() >0){
			int[] unavailableResourceIdList = new int[unavailableResourceIds.size()];
			for (int i=0;i<unavailableResourceIdList.length;i++){
				unavailableResourceIdList[i] = ((Integer)unavailableResourceIds.get(i)).intValue();
			}
			
			Resource[] resources = ResourcePoolItem.loadResourceList(this.getResourceClass(),unavailableResourceIdList);
			for (int i=0;i<resources.length;i++){
				// Each loaded resource goes to the slot of its own id, so the batch load must
				// return only ids inside the list.
				this.resourcePoolItemList[resources[i].getId()].initiate(resources[i]);				
			}
		}
		
		// The result is parallel to idList. Out-of-range, missing or inactive ids give null.
		Resource[] resources = new Resource[idList.length];
		for(int i=0;i<resources.length;i++){
			if (idList[i] < 0 || idList[i] >= this.resourcePoolItemList.length) {
				resources[i] = null;
				continue;
			}
			if (this.resourcePoolItemList[idList[i]] == null) {
				resources[i] = null;
				continue;
			}
			if (!this.resourcePoolItemList[idList[i]].isActive()) {
				resources[i] = null;
				continue;
			}
			
			// An item the batch load missed tries its own single load here.
			resources[i] = this.resourcePoolItemList[idList[i]].getResource();
		}
		
		return resources;
	}
	
	/**
     * Update the resource contained in the resource pool.
     *    
     * @param resource a Resource to be updated/added
	 */
	public void updateResource(Resource resource){
		if (resource == null) return;
		if (this.resourcePoolItemList == null) return;
		ResourcePoolItem[] tempResourcePoolItemList;
		
		// An id below zero throws ArrayIndexOutOfBoundsException here. An inactive resource clears
		// its slot, and an active one replaces the slot's contents.
		if (resource.getId() < this.resourcePoolItemList.length){
			ResourcePoolItem tempResourcePoolItem = this.resourcePoolItemList[resource.getId()]; 

			if (!resource.isActive()){
				tempResourcePoolItem.terminate();
			}else{
				tempResourcePoolItem.initiate(resource);
					
			}
		}else{
			// The list grows to id+1. With length 3 and id 5, slots 3 and 4 become inactive
			// placeholders and slot 5 is active but empty, or an inactive placeholder too for an
			// inactive resource. The given resource object is not stored, so it is loaded on the
			// first getResource.
			tempResourcePoolItemList = new ResourcePoolItem[resource.getId()+1];
			for(int i=0;i<tempResourcePoolItemList.length;i++){
				if (i < this.resourcePoolItemList.length){
					tempResourcePoolItemList[i] = this.resourcePoolItemList[i];	
				}else{
					if ((i == resource.getId()) && resource.isActive()){						
						tempResourcePoolItemList[i] = ResourcePoolItem.makeResourcePoolItem(resource.getClass(), resource.getId());
					}else{
						tempResourcePoolItemList[i] = ResourcePoolItem.makeResourcePoolItem(resource.getClass(), Resource.NONE);
					}
				}
			}
			
			this.resourcePoolItemList = tempResourcePoolItemList;
		}		
	}
	
	/**
     * Delete the resource contained in the resource pool.
     *      
	 * @param  id an integer of resource id
	 */
	public void deleteResource(int id){
		if (this.resourcePoolItemList == null) return;
		if (id < this.resourcePoolItemList.length){
			this.resourcePoolItemList[id].terminate();
		}
		// Every delete renews the shared key, which expires all keys handed out before.
		renewPoolKey();
	}

	/**
     * Terminate/delete the resource pool.
	 */
	public void terminate(){
		if (this.poolResourceReaper != null){
			this.poolResourceReaper.terminate();
		}
	}
	
	/**
    * Get the resource pool;
    *     
	* @return a resource pool list
	*/
	public ResourcePoolItem[] getResourcePoolItemList(){
		if (this.resourcePoolItemList == null) return new ResourcePoolItem[0];
		
		return this.resourcePoolItemList;
	}
	
	/**
    * Initiate a resource pool reaped object;
    *     
	*/
	public void initiatePoolResourceReaper(){
		if (this.poolResourceReaper != null){
			this.poolResourceReaper.terminate();
		}
		// The reaper holds this pool. The old reaper is stopped first so only one reaper runs per
		// pool.
		poolResourceReaper = new PoolResourceReaper(this,reapTimeout);
		poolResourceReaper.setDaemon(true);
		poolResourceReaper.start();
	}
	
	/**
	* Remove/delete out-dated objects from the resource pool.
	* Called by PoolResourceReaper.
	*/
	public void reapPoolResource() {
		if (this.resourcePoolItemList == null) return;
		
		// Items last used before this moment drop their resource. With a poolTimeout of 30000 at
		// time 100000, the threshold is 70000.
		long memoryThreshold = System.currentTimeMillis()-this.poolTimeout;
		for(int i=0;i<this.resourcePoolItemList.length;i++){
			// This assumes no slot is null, which holds for lists built by makeResourcePool and
			// grown by updateResource.
			if(!this.resourcePoolItemList[i].isActive()) continue;
			this.resourcePoolItemList[i].reapPoolResource(memoryThreshold);
		}
	}
	
	/**
	* Create a resource pool 
	*/
	public static ResourcePool makeResourcePool(Class resourceClass,int[] resourcePoolIDList){
		return makeResourcePool(resourceClass,resourcePoolIDList, ResourcePool.DEFAULT_POOLTIMEOUT, ResourcePool.DEFAULT_REAPTIMEOUT);
	}
	
	public static ResourcePool makeResourcePool(Class resourceClass,int[] resourcePoolIDList, long poolTimeout, long reapTimeout){
		ResourcePool pool = new ResourcePool();
		pool.poolTimeout = poolTimeout;
		pool.reapTimeout = reapTimeout;
		pool.setResourceClass(resourceClass);
		// Item i gets id resourcePoolIDList[i], but lookups index by position. So the list must
		// hold id i at position i, or NONE for gaps, as generateResourceIdList produces.
		ResourcePoolItem[] resourcePoolItemList = new ResourcePoolItem[resourcePoolIDList.length];		
		for(int i=0;i<resourcePoolItemList.length;i++){
			resourcePoolItemList[i] = ResourcePoolItem.makeResourcePoolItem(resourceClass,resourcePoolIDList[i]);			
		}
		pool.resourcePoolItemList = resourcePoolItemList;
		return pool;		
	}
}
