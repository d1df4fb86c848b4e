/*
 * Builds items in memory with the requested id and marks those made by the batch loader. terminate
 * and resetData only set flags, so tests can see when they were called.
 */
package com.tortevel.resource;

/**
 * An application resource, written as a caller of ResourceManager writes one: static initiate(),
 * loadResource(int) and loadResourceList(int[]).
 */
public class Item extends Resource {

	public boolean batchLoaded = false;
	public boolean terminated = false;
	public boolean reset = false;

	public static void initiate() {
		// The pool is set up for ids 1 to 3. Each id sits at its own index, with Resource.NONE in
		// slot 0.
		ResourceManager.setupResourcePool(Item.class, generateResourceIdList(new int[] {1, 2, 3}));
	}

	public static Item loadResource(int id) {
		Item item = new Item();
		item.setId(id);
		item.setActive(true);
		return item;
	}

	public static Item[] loadResourceList(int[] ids) {
		Item[] items = new Item[ids.length];
		for (int i = 0; i < ids.length; i++) {
			items[i] = loadResource(ids[i]);
			items[i].batchLoaded = true;
		}
		return items;
	}

	protected int[] getResourcePoolList() {
		return new int[] {1, 2, 3};
	}

	protected void terminate() {
		terminated = true;
	}

	protected void resetData() {
		reset = true;
	}
}
