package com.garmevel.stonestackerlite.interfaces;

/**
 * Constants of the level scene. The code reads none from here yet.
 */
public interface ILevelConstants {
}
