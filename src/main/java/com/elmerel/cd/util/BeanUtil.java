/*
 * Reads public field values by reflection, either from a bean instance or as public static fields
 * of a class, returning null when modifiers rule the read out. The log4j category is keyed on this
 * class's Class object, loaded once by name and cached.
 */
package com.elmerel.cd.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Category;

/**
 * Utility methods for operating on beans.
 *
 */
public class BeanUtil {

  /**
   * beanUtilClass has no initializer, so the value getBeanUtilClass stores here during class setup
   * is kept.
   */
  private static final Category LOG = Category.getInstance(BeanUtil.getBeanUtilClass());

  /**
   * Get the value of a public field on a bean.
   */
  public static Object getFieldValue(Object bean, String fieldName)
    throws NoSuchFieldException, IllegalAccessException
  {
    Field field = bean.getClass().getField(fieldName);
    if (null == field) {
      LOG.debug("could not find field " + fieldName + " on bean " + bean);
      return null;
    }
    int mods = field.getModifiers();
    if (!Modifier.isPublic(mods)) {
      return null;
    } else {
      // Static fields ignore the receiver, so null is passed.
      if (Modifier.isStatic(mods)) {
        return field.get(null);
      } else {
        return field.get(bean);
      }
    }
  }

  /**
   * Get the value of a public static field on a class.
   */
  public static Object getFieldValue(Class clazz, String fieldName)
    throws NoSuchFieldException, IllegalAccessException
  {
    Field field = clazz.getField(fieldName);
    if (null == field) {
      LOG.debug("could not find field " + fieldName + " on class " + clazz);
      return null;
    } else {
      int mods = field.getModifiers();
      if (Modifier.isPublic(mods) && Modifier.isStatic(mods)) {
        return field.get(null);
      } else {
        return null;
      }
    }
  }

  /**
   * Only static methods are offered, so instances are blocked.
   */
  private BeanUtil() { }


static Class beanUtilClass;

static Class getBeanUtilClass()
{
	// Loads on the first call; later calls reuse the cached value.
	if( beanUtilClass == null) beanUtilClass = loadClass("com.elmerel.cd.util.BeanUtil");
	return beanUtilClass;
}

static Class loadClass(String className)
	{
	 try {
	   return Class.forName(className);
	 }
	 catch(java.lang.ClassNotFoundException e) {
	 	// Rethrown as an unchecked Error so the static initializer needs no try block.
	 	throw new NoClassDefFoundError(e.getMessage());
	 	}
}

}
