/*
 * Empty class with no state; OrientationController only creates one and keeps it in a field.
 */
package net.dravator.miniprogram;

public final class OrientationState {
}
