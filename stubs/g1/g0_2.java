// Stand-in for androidx.compose.ui.graphics' graphics-layer modifier node (compose ui-graphics 1.7.6) under its shrunk name: the settings o..D
// it copies into a GraphicsLayerScope (g1.v_2).
package g1;

public class g0_2 {
    public float o = 1f;
    public float p = 1f;
    public float q = 1f;
    public float r;
    public float s;
    public float t;
    public float u;
    public float v;
    public float w;
    public float x = 8f;
    public long y;
    public Object z;
    public boolean A;
    public long B;
    public long C;
    public int D;
}
