/*
 * Adapts a Kotlin one-argument function into a LiveData Observer. Each onChanged value is passed
 * straight to the wrapped function, and its return value is dropped. Equality and hash code come
 * from the wrapped function, so two adapters around the same function compare equal.
 */
package com.elvoria.tv;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class FunctionObserver implements Observer, FunctionAdapter {
   private final Function1 function;

   public FunctionObserver(Function1 function) {
      this.function = function;
   }


   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         // Matches any other Observer that is also a FunctionAdapter when its delegate equals this
         // one under Objects.equals.
         result = Objects.equals(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final int hashCode() {
      // The delegate is dereferenced directly, so an adapter built with a null function throws
      // here.
      return this.getFunctionDelegate().hashCode();
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }
}
