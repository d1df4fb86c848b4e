/*
 * Maps each resource class to one ResourcePool held in a lazily created static map and forwards
 * every pool operation to it. Each accessor first creates the map if needed and, for a class not
 * yet in the map, reflectively calls that class's static initiate method, then looks the pool up
 * again and delegates. This lookup depends on initiate registering a pool through
 * setupResourcePool. setupResourcePool stops the reaper of any pool already held for the class,
 * then builds a new pool from the id list, starts its reaper and stores it under the class.
 */
package com.tortevel.resource;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Centralized manager for organizing ResourcePool objects for specific resource objects.
  */
public class ResourceManager {
	
	/**
	 * Keys are Class objects and values are ResourcePool instances; the map stays null until the
	 * first call.
	 */
	private static HashMap resourcePoolMap = null;
	
	/**
	 * ResourcePool keeps its pool key in a static field, so renewing it through any class changes
	 * the key that every class reports.
	 */
	public static void renewPoolKey(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);
		}
		((ResourcePool)resourcePoolMap.get(resourceClass)).renewPoolKey();
	}

	/**
	 * Returns true whenever the given key differs from the current shared key. For example, a key
	 * read before a deleteResource call is expired afterwards, because that call renews the key.
	 */
	public static boolean isPoolKeyExpired(Class resourceClass,int poolKey){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).isPoolKeyExpired(poolKey);
	}

	public static int getPoolKey(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);		
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).getPoolKey();
	}

	public static Resource getResource(Class resourceClass, int id){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);		
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).getResource(id);
	}

	/**
	 * The pool loads every active but not yet loaded id in one batch call before building the
	 * result. Entries for ids that are out of range or inactive come back null.
	 */
	public static Resource[] getResourceList(Class resourceClass, int[] idList){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);		
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).getResourceList(idList);
	}

	/**
	 * An id past the end of the pool's list grows the list to id+1 and fills the gap with inactive
	 * items.
	 */
	public static void updateResource(Class resourceClass, Resource resource){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		((ResourcePool)resourcePoolMap.get(resourceClass)).updateResource(resource);
	}
	
	public static void deleteResource(Class resourceClass, int id){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		((ResourcePool)resourcePoolMap.get(resourceClass)).deleteResource(id);
	}
	
	/**
	 * The reap timeout also becomes the running reaper's sleep delay. It takes effect only after
	 * the reaper's current sleep ends.
	 */
	public static void setTimeout(Class resourceClass,long poolTimeout,long reapTimeout){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		((ResourcePool)resourcePoolMap.get(resourceClass)).setTimeout(poolTimeout,reapTimeout);
	}
	
	public static long getPoolTimeout(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).getPoolTimeout();
	}
	
	public static long getReapTimeout(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass)).getReapTimeout();
	}

	private static void initiateResourcePoolMap(){
		resourcePoolMap = new HashMap();
	}
	
	// Calls the static "initiate" method of the resource class, which is expected to set up its pool
	private static void initiateResourcePool(Class resourceClass){
		try{
			// The class itself must declare a static no-argument "initiate", because
			// getDeclaredMethod does not find inherited methods. Any failure is thrown on to the
			// caller.
			Method m = resourceClass .getDeclaredMethod("initiate",new Class[]{});
			// The null target works only because initiate is static; a missing or non-static
			// method ends up in the catch below.
			m.invoke(null,new Object[]{});
		}catch(Exception exception){
			throw new RuntimeException(exception);
		}
	}
	
	private static void initiateResourcePool(Class resourceClass, int[] resourcePoolIDList){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}

		// This overload uses the default timeouts of 30000 ms for the pool and 10000 ms for the
		// reaper.
		ResourcePool resourcePool = ResourcePool.makeResourcePool(resourceClass,resourcePoolIDList);
		// The reaper runs as a daemon thread, so it does not keep the JVM alive.
		resourcePool.initiatePoolResourceReaper();
		resourcePoolMap.put(resourceClass, resourcePool);
	}

	private static void initiateResourcePool(Class resourceClass, int[] resourcePoolIDList,long poolTimeout,long reapTimeout){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}

		ResourcePool resourcePool = ResourcePool.makeResourcePool(resourceClass,resourcePoolIDList,poolTimeout,reapTimeout);
		resourcePool.initiatePoolResourceReaper();
		resourcePoolMap.put(resourceClass, resourcePool);
	}
	
	public static void setupResourcePool(Class resourceClass, int[] resourcePoolIDList){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		
		// terminate only sets the old reaper's stop flag and clears its pool reference. The reaper
		// finishes its current sleep, skips reaping and leaves its loop.
		if (resourcePoolMap.containsKey(resourceClass)){
			((ResourcePool)resourcePoolMap.get(resourceClass)).terminate();
		}
		
		initiateResourcePool(resourceClass, resourcePoolIDList);
	}

	public static void setupResourcePool(Class resourceClass, int[] resourcePoolIDList,long poolTimeout,long reapTimeout){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		
		if (resourcePoolMap.containsKey(resourceClass)){
			((ResourcePool)resourcePoolMap.get(resourceClass)).terminate();
		}
		
		initiateResourcePool(resourceClass, resourcePoolIDList,poolTimeout,reapTimeout);
	}
	
	public static ResourcePoolItem[] getResourcePoolItemList(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		ResourcePoolItem[] resourcePoolItem = ((ResourcePool)resourcePoolMap.get(resourceClass)).getResourcePoolItemList();
		if (resourcePoolItem == null){
			initiateResourcePool(resourceClass);
			resourcePoolItem = ((ResourcePool)resourcePoolMap.get(resourceClass)).getResourcePoolItemList();
		}
		return resourcePoolItem;		
	}
	
	/**
	 * Returns the live pool object, so changes made through it affect every caller that uses this
	 * class.
	 */
	public static ResourcePool getResourcePool(Class resourceClass){
		if (resourcePoolMap == null) {
			initiateResourcePoolMap();
		}
		if (!resourcePoolMap.containsKey(resourceClass)){
			initiateResourcePool(resourceClass);				
		}
		return ((ResourcePool)resourcePoolMap.get(resourceClass));		
	}
}
