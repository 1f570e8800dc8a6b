package jalrarix.sdk4.base.config;

parcelable ChipRecordData;
