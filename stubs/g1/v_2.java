// Stand-in for androidx.compose.ui.graphics.GraphicsLayerScope (compose ui-graphics 1.7.6) under its shrunk name: the layer settings the
// vendored graphics-layer lambda copies in (h scaleX, o scaleY, p alpha, q translationX, d translationY, j0 shadowElevation, k rotationX,
// l rotationY, n rotationZ, j cameraDistance, a0 transformOrigin, K0 shape, W clip, m renderEffect reset, Q ambientShadowColor,
// b0 spotShadowColor, f compositingStrategy).
package g1;

public interface v_2 {
    void h(float scaleX);
    void o(float scaleY);
    void p(float alpha);
    void q(float translationX);
    void d(float translationY);
    void j0(float shadowElevation);
    void k(float rotationX);
    void l(float rotationY);
    void n(float rotationZ);
    void j(float cameraDistance);
    void a0(long transformOrigin);
    void K0(Object shape);
    void W(boolean clip);
    void m();
    void Q(long ambientShadowColor);
    void b0(long spotShadowColor);
    void f(int compositingStrategy);
}
