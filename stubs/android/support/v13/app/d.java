package android.support.v13.app;

/**
 * Stand-in for the support library class that e extends, under the obfuscated name the code uses.
 * e uses none of its members, so it is empty.
 */
class d
{
}
