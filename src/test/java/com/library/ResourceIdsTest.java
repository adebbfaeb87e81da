/*
 * Compares every id field of three R classes with the type and entry name the built resources give
 * that id. Ids the build lacks are skipped, and the count of matches must come to three times the
 * pinned resources.
 */
package com.library;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * Every id of the three committed R classes names the same type and name in the built resources,
 * or nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void committedIdsMatchTheBuiltResources() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> r : new Class<?>[] { com.library.R.class, com.ixvadex.lavapool.R.class,
				com.ixvadex.lavapoollibrary.R.class }) {
			for (Class<?> type : r.getClasses()) {
				// styleable holds int arrays, which getInt cannot read.
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				for (Field field : type.getFields()) {
					// The fields are static, so getInt takes null.
					int id = field.getInt(null);
					try {
						String name = resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
						// The message names the R class and the id, so a mismatch points to its
						// source.
						assertEquals(r.getName() + " " + id, type.getSimpleName() + "/" + field.getName(), name);
						found++;
					} catch (Resources.NotFoundException e) {
						// Not shipped: nothing the app uses.
					}
				}
			}
		}
		// The 67 resources that res/values/public.xml pins, found through each of the three.
		assertEquals(3 * 67, found);
	}
}
