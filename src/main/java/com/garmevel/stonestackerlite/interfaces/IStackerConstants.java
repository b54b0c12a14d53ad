package com.garmevel.stonestackerlite.interfaces;

/**
 * Constants shared by the game's scenes. It declares none.
 */
public interface IStackerConstants {
}
