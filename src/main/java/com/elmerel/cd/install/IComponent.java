/*
 * Maps three named install components to fixed size constants; getSize compares a token
 * case-insensitively against each component's name and returns the matching constant, or 0 when
 * none matches.
 */
package com.elmerel.cd.install;

public class IComponent {
    public static final IComponent Application = new IComponent("Application");

    public static final IComponent Image = new IComponent("Images");

    public static final IComponent Multimed = new IComponent("Multimed");

    public static final double APP_SIZE = 252563159;

    public static final double IMAGE_SIZE = 78793223;

    public static final double MULTIMEDIA_SIZE = 172713030;

    private final String _component;

    public IComponent(String strToken)
    {
        _component = strToken;
    }

    public String toString()
    {
        return _component;
    }

    /**
     * The token must match toString, not the field name: "images" returns IMAGE_SIZE, but "Image"
     * returns 0.
     */
    public static double getSize(String strToken)
    {
        if (strToken.equalsIgnoreCase(Application.toString()))
            return APP_SIZE;
        if (strToken.equalsIgnoreCase(Image.toString()))
            return IMAGE_SIZE;
        if (strToken.equalsIgnoreCase(Multimed.toString()))
            return MULTIMEDIA_SIZE;
        else
            return 0;
    }
}
