package com.garmevel.stonestackerlite.interfaces;

/**
 * Constants shared by the game's scenes. The code reads none from here yet.
 */
public interface IStackerConstants {
}
