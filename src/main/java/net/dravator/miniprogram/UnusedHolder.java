/*
 * Empty class whose only member is a no-argument constructor.
 */
package net.dravator.miniprogram;

public final class UnusedHolder
{
    public UnusedHolder()
    {
    }
}
