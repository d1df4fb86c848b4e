package com.tortevel.resource;

import java.lang.reflect.Method;

/**
 * Container class to facilitate resource pool operation and collection.
 */
public class ResourcePoolItem {
	/** A long containing memory usage timestamp */
	private long poolTimestamp = 0;
	private int id = Resource.NONE;
	private Class resourceClass = null;
	private Resource resource = null;
	private boolean isActive = false;

    /**
     * Initiate this item with the given resource and mark the usage time
     */
    public void initiate(Resource resource){
    	setId(resource.getId());
    	setResource(resource);
    	setActive(true);
    	// The usage time is marked last, after the resource is in place.
    	usePool();
    }
    
    /**
     * Terminate the content of this object
     */
    public void terminate(){
    	// The item stays in its slot but becomes inactive, so getResource returns null until
    	// initiate is called again.
    	setId(Resource.NONE);
    	setActive(false);
    	expirePool();
    }

    /**
     * Terminate this object if it's not used longer than the threshold
     */
    public void reapPoolResource(long memoryThreshold){
		// Check whether this needs to expire
    	if (this.resource != null && memoryThreshold > this.poolTimestamp){
    		// Only the loaded resource is dropped. The item stays active and reloads on the next
    		// getResource.
    		expirePool();
    	}
    }

    private void expirePool(){
    	if (this.resource != null){
    		// The resource's own terminate runs before the reference is released.
    		this.resource.terminate();
    		this.resource = null;
    	}
    }
    
    private void usePool(){
    	// Mark the last usage time
    	this.poolTimestamp = System.currentTimeMillis();
    }

    // Methods related to member lastUse
    /**
     * Return a long value of the lastuse of this object
     */
    public long getPoolLastUse(){
    	return this.poolTimestamp;
    }

    public ResourcePoolItem(int id, Class resourceClass){
    	this.id = id;
    	this.resourceClass = resourceClass;
    	this.resource = null;
    	this.isActive = false;
    }
    
    /**
     * Set member id
     */
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}

	/**
     * Set the resource Class.
     *     	 
	 * @param resourceClass a Class of resource 
	 */	
	public void setResourceClass(Class resourceClass){
		this.resourceClass = resourceClass;
	}
	
	/**
     * Get the resource Class contained in the resource pool.
     *      
	 * @return a Class of resource 
	 */	
	public Class getResourceClass(){
		return this.resourceClass;
	}

	/**
     * Set the resource held by this item.
     *     
	 * @param resource a Resource object 
	 */	
	public void setResource(Resource resource){
		this.resource = resource;
	}

	/**
     * Get the resource, loading it with the stored resource class if needed.
     *     
	 * @return a Resource object 
	 */
	
	public Resource getResource(){
		// Inactive items return null without trying to load.
		if (!this.isActive) return null;
		
		if (this.resource == null) {
			loadResource();
		}
		// Every access refreshes the usage time, even when the loader gave null.
		usePool();
		
		return this.resource;
	}
	
	public boolean isResourceAvailable(){
		if (this.resource != null) return true;
		else return false;
	}

	public void setActive(boolean isActive){
		this.isActive = isActive;
	}
	
	public boolean isActive(){
		return this.isActive;
	}
	
    /**
     *  Create a data resource pool item.
     */
	public static ResourcePoolItem makeResourcePoolItem(Class resourceClass,int id){
		ResourcePoolItem resourcePoolItem = new ResourcePoolItem(id,resourceClass);
		// An id of NONE makes an inactive placeholder.
		if(id!=Resource.NONE){
			resourcePoolItem.setActive(true);
		}
		return resourcePoolItem;
	}
	
    private void loadResource(){
    	try{
    		// The class must declare a static loadResource(int). Any failure leaves the resource
    		// null and is thrown on to the caller of getResource.
    		Method m = this.resourceClass .getDeclaredMethod("loadResource",new Class[]{int.class});
    		this.resource = (Resource)m.invoke(null,new Object[]{Integer.valueOf(this.id)});
    	}catch(Exception exception){
    		this.resource = null;
    		throw new RuntimeException(exception);
    	}
    }
    
 	// Method for external class of ResourcePoolItem    
    static Resource[] loadResourceList(Class resourceClass, int[] idList){
    	try{
    		// The class must declare a static loadResourceList(int[]). Any failure gives an empty
    		// array, so the caller's loop does nothing.
    		Method m = resourceClass .getDeclaredMethod("loadResourceList",new Class[]{int[].class});
    		return (Resource[])m.invoke(null,new Object[]{idList});
    	}catch(Exception exception){
    	}
    	
    	return new Resource[0];
    }
    
}
