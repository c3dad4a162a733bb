/*
 * Projects the target point into screen coordinates in screenPos, using one of two projections
 * chosen by the type passed to updateView. Callers set the target with setPosition or setTarget,
 * call updateView, then read screenPos. copyFrom copies target and screenPos but not the scratch
 * fields, which updateView rebuilds before it uses them.
 */
package unnamed;

public final class Camera
{
  //--------------------------------------------------------------------------
  public Coords target = new Coords ();
  public Vec2 screenPos = new Vec2 ();
  //--------------------------------------------------------------------------
  private int scale;
  private int offsetY;
  private int offsetX;
  //--------------------------------------------------------------------------
  public final void copyFrom (Camera other)
  {
    target.copyFrom (other.target);
    screenPos.copyFrom (other.screenPos);
  }
  //--------------------------------------------------------------------------
  public final void setPosition (int x, int y, int z)
  {
    target.set (x, y, z);
  }
  //--------------------------------------------------------------------------
  public final void setTarget (int x, int z)
  {
    target.x = x;
    target.z = z;
  }
  //--------------------------------------------------------------------------
  public final void updateView (int type)
  {
    switch (type)
    {
      // Swaps axes: screenPos.x comes from target.z and screenPos.y from the negated target.x,
      // with no division by scale.
      case 3:
        screenPos.x = FixedMath.mulRaw (262144 * 5 - target.z, 218);
        screenPos.x /= 320;
        screenPos.x += FixedMath.toFixed (11);
        screenPos.y = FixedMath.mulLong (-target.x,  21);
        screenPos.y = FixedMath.mulRaw (screenPos.y, 143);
        screenPos.y += FixedMath.toFixed (320 / 2 - 1);
        break;      
      case 0:
        // perspective projection of the target onto the 240x320 screen
        scale = FixedMath.mulLong (target.z, 428 >> 0);
        // At target.z of zero, scale equals this constant, so the divisions below are by a nonzero
        // value.
        scale += 294912;
        offsetY = FixedMath.mulLong (target.z, 3960 + 104);
        offsetX = FixedMath.mulLong (target.x, 5440 * 64);
        offsetX = FixedMath.divLong (offsetX, scale);
        screenPos.x = offsetX + (FixedMath.toFixed (240) >> 1);
        offsetX = FixedMath.mulLong (target.y - offsetY, 5248 * 64);
        offsetX = FixedMath.divLong (offsetX, scale);
        screenPos.y = offsetX + (FixedMath.toFixed (320) >> 1) + (64 * 64);
        break;
      // Any other type leaves screenPos unchanged.
      default:
        break;
    }
  }
  //--------------------------------------------------------------------------
}
