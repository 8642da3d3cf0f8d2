// Stand-in for io.reactivex.SingleTransformer (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk build's name; a(upstream) is its apply.
package q00;

import io.reactivex.Single;
import io.reactivex.SingleSource;

public interface w_2<U, D> extends io.reactivex.SingleTransformer<U, D> {
    v_2<D> a(r_2<U> upstream);

    @Override
    default SingleSource<D> apply(Single<U> upstream) {
        return a(r_2.wrapSource(upstream));
    }
}
