/*
 * Manages empty marker files under R.getCacheRoot(context): a reports whether one exists, b
 * creates it when absent, and c deletes it when present. All three are synchronized on the class,
 * so they never run at the same time, and any Throwable is passed to the logger rather than
 * thrown.
 */
package com.mob.a;

import android.content.Context;

import com.mob.tools.utils.R;

import java.io.File;

 public class f_2
 {
     public synchronized static boolean a(Context context, String name)
     {
         // Starts true, so a failed check reports the marker as present.
         boolean exists = true;
         try {
             File file = new File(R.getCacheRoot(context), name);
             exists = file.exists();
         } catch (Throwable t) {
             com.mob.tools.c_2.a().w(t);
         }
         return exists;
     }

     public synchronized static void b(Context context, String name)
     {
         try {
             File file = new File(R.getCacheRoot(context), name);
             if(!file.exists()) {
                 file.createNewFile();
             }
         } catch (Throwable t) {
             com.mob.tools.c_2.a().w(t);
         }
     }

     public synchronized static void c(Context context, String name)
     {
         try {
             File file = new File(R.getCacheRoot(context), name);
             if(file.exists()) {
                 file.delete();
             }
         } catch (Throwable t) {
             com.mob.tools.c_2.a().w(t);
         }
     }
 }
