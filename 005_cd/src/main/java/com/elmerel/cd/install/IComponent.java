/*
 * Names three install components and maps a component name to a fixed byte size. getSize compares
 * case-insensitively against each constant's name, so "images" yields IMAGE_SIZE (0.0), and a name
 * matching none also gives 0.0.
 */
package com.elmerel.cd.install;

public class IComponent {

	public static final IComponent Application = new IComponent("Application");
        /**
         * Its name is "Images", not "Image", and getSize matches against that name.
         */
        public static final IComponent Image = new IComponent("Images");
        public static final IComponent Multimed = new IComponent("Multimed");

        public final static double APP_SIZE = 249952783.0;
        public final static double IMAGE_SIZE = 0.0;
        public final static double MULTIMEDIA_SIZE = 0.0;

	private final String _component;

	public IComponent(String component)
	{ _component = component; };

	public String toString()
	{ return _component; };

        public static double getSize(String strToken)  {
            if (strToken.equalsIgnoreCase(Application.toString()))
               return APP_SIZE;

            if (strToken.equalsIgnoreCase(Image.toString()))
               return IMAGE_SIZE;

            if (strToken.equalsIgnoreCase(Multimed.toString()))
               return MULTIMEDIA_SIZE;

            return 0.0;
        }

}
