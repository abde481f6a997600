/*
 * Finds a string id by name in the context's package; getIdentifier gives 0 if no such name
 * exists.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;

/**    
 * @Description: 按名称取宿主应用的资源 id（SDK 以源码形式并入宿主，资源属于宿主包）
 *  
 */
public class CPResourceUtil {

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
