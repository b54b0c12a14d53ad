package com.garmevel.stonestackerlite.interfaces;

/**
 * Constants of the level scene. It declares none.
 */
public interface ILevelConstants {
}
