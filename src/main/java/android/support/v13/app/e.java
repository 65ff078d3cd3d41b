/*
 * Declares a package-private class that inherits everything from its parent and adds no members.
 */
package android.support.v13.app;

class e extends d
{	
}
