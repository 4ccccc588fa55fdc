/* 计费SDK原生库 mgpbase 的替身: 空库, 只让 MiguApplication 的 System.loadLibrary("mgpbase") 能加载 */
