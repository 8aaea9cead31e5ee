// Stand-in for the shaded adventure Component, named only by ForgeServerInterface.
package dcshadow.net.kyori.adventure.text;

public interface Component {}
