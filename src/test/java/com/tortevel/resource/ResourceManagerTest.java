/*
 * Drives ResourceManager through Item and a short-lived subclass. It covers lazy single loads,
 * batch loads for ids not yet cached, and updates that drop a pooled resource or grow the pool. It
 * also covers deletes that expire the pool key, and a reaper thread that ends resources unused
 * past the pool timeout so the next request loads a new one. Pools are static state, so later
 * assertions in a test depend on what earlier calls left.
 */
package com.tortevel.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ResourceManagerTest {

	/** Its pool drops a resource unused for 100 ms, checked every 20 ms. */
	public static class ShortLivedItem extends Item {

		public static void initiate() {
			ResourceManager.setupResourcePool(ShortLivedItem.class, new int[] {Resource.NONE, 1}, 100, 20);
		}

		public static ShortLivedItem loadResource(int id) {
			ShortLivedItem item = new ShortLivedItem();
			item.setId(id);
			return item;
		}
	}

	@Test
	public void loadsLazilyInBatchesUpdatesAndDeletes() {
		Item two = (Item) ResourceManager.getResource(Item.class, 2);
		assertEquals(2, two.getId());
		assertFalse(two.batchLoaded);
		assertSame(two, ResourceManager.getResource(Item.class, 2));
		// Id 0 is the NONE slot of the pool, so it gives null.
		assertNull(ResourceManager.getResource(Item.class, 0));

		// Ids 3 and 1 are not cached yet and come from loadResourceList in one batch, while 2 is
		// the object cached above. 0 and 7 give null in their places, so the result keeps the
		// order and length of the request.
		Resource[] list = ResourceManager.getResourceList(Item.class, new int[] {3, 2, 1, 0, 7});
		assertSame(two, list[1]);
		assertTrue(((Item) list[0]).batchLoaded && ((Item) list[2]).batchLoaded);
		assertEquals(3, list[0].getId());
		assertNull(list[3]);
		assertNull(list[4]);

		Item inactive = Item.loadResource(3);
		inactive.setActive(false);
		// Updating with an inactive resource drops id 3 and terminates the pooled object.
		ResourceManager.updateResource(Item.class, inactive);
		assertNull(ResourceManager.getResource(Item.class, 3));
		assertTrue(((Item) list[0]).terminated);

		ResourceManager.updateResource(Item.class, Item.loadResource(5));
		// Adding id 5 grows the pool to 6 slots, indexes 0 to 5, and leaves slot 4 empty.
		assertEquals(6, ResourceManager.getResourcePoolItemList(Item.class).length);
		assertNull(ResourceManager.getResource(Item.class, 4));
		assertEquals(5, ResourceManager.getResource(Item.class, 5).getId());

		int poolKey = ResourceManager.getPoolKey(Item.class);
		assertFalse(ResourceManager.isPoolKeyExpired(Item.class, poolKey));
		ResourceManager.deleteResource(Item.class, 1);
		// Deleting a resource changes the pool key, so a key read before the delete now reports
		// expired.
		assertTrue(ResourceManager.isPoolKeyExpired(Item.class, poolKey));
		assertNull(ResourceManager.getResource(Item.class, 1));
	}

	@Test
	public void reaperDropsUnusedResourceThatThenReloads() throws Exception {
		ShortLivedItem first = (ShortLivedItem) ResourceManager.getResource(ShortLivedItem.class, 1);
		assertEquals(100, ResourceManager.getPoolTimeout(ShortLivedItem.class));
		// The reaper must not keep a program's JVM alive once its main thread ends.
		assertTrue(Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof PoolResourceReaper).allMatch(Thread::isDaemon));
		ResourcePoolItem poolItem = ResourceManager.getResourcePoolItemList(ShortLivedItem.class)[1];
		long deadline = System.currentTimeMillis() + 5000;
		// Polls for up to 5 seconds because the reaper runs on its own schedule.
		while (poolItem.isResourceAvailable() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertFalse(poolItem.isResourceAvailable());
		assertTrue(first.terminated);
		ShortLivedItem second = (ShortLivedItem) ResourceManager.getResource(ShortLivedItem.class, 1);
		assertNotSame(first, second);
		assertEquals(1, second.getId());
	}
}
