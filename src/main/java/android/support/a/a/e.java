package android.support.a.a;

/**
 * Declares no members of its own, so all behavior comes from d.
 */
class e extends d
{	
}
