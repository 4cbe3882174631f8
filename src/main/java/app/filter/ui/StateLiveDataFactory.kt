package app.filter.ui

import androidx.lifecycle.v_2

class StateLiveDataFactory : () -> v_2<Any?> {
   override fun invoke(): v_2<Any?> {
      // Every call builds a new instance; lazy calls it once.
      return v_2()
   }

   companion object {
      val instance = StateLiveDataFactory()
   }
}
