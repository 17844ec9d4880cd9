package uk.co.valroro.application;

import android.content.Context;

import h.c.a.d;
import h.c.a.i_2;
import h.c.a.r.c;

/**
 * Both configuration hooks are left empty, so the library's default options and registry stay in
 * place.
 */
public class DiscipleGlideModule implements c {
    @Override
    public void a(Context context, h.c.a.c glide, i_2 registry) {
    }

    @Override
    public void a(Context context, d builder) {
    }
}
