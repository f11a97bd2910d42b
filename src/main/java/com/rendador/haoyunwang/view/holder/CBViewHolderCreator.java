/*
 * Factory contract whose createHolder returns a holder of the generic type.
 */
package com.rendador.haoyunwang.view.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
