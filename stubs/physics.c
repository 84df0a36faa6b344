/* Native part of the physics stand-in (stubs/java/com/solnolio/physics): the Java classes hand
   every call on to JBox2D, so nothing native is needed. This file only lets
   System.loadLibrary("physics") find a libphysics.so. */
