/*
 * Protocol Buffers lite message holding a document name, an optional read timestamp and a list of
 * int target ids, tagged as fields 1, 4 and 6. The protobuf runtime drives it through
 * dynamicMethod, which hands out new instances, builders, field layout info, the shared default
 * instance and a lazily built parser.
 */
package app.watch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

public final class DocumentUpdate extends GeneratedMessageLite<DocumentUpdate, DocumentUpdate.Builder> implements MessageLiteOrBuilder {
   public static final int DOCUMENT_FIELD_NUMBER = 1;
   public static final int READ_TIME_FIELD_NUMBER = 4;
   public static final int REMOVED_TARGET_IDS_FIELD_NUMBER = 6;
   private static final DocumentUpdate DEFAULT_INSTANCE;
   private static volatile Parser<DocumentUpdate> PARSER;
   private int bitField0_;
   private String document_;
   private Timestamp readTime_;
   private int removedTargetIdsMemoizedSerializedSize;
   private com.google.protobuf.Internal.IntList removedTargetIds_;

   public DocumentUpdate() {
      // Minus one marks the serialized size of the id list as not yet computed, so the runtime
      // works it out on first use.
      this.removedTargetIdsMemoizedSerializedSize = -1;
      this.document_ = "";
      this.removedTargetIds_ = emptyIntList();
   }

   public static DocumentUpdate getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public final String getDocument() {
      return this.document_;
   }

   public final Timestamp getReadTime() {
      Timestamp readTime = this.readTime_;
      Timestamp result = readTime;
      // An unset read time yields the Timestamp default (zero seconds, zero nanos) instead of
      // null, so callers cannot tell unset from the epoch here.
      if (readTime == null) {
         result = Timestamp.getDefaultInstance();
      }

      return result;
   }

   public final com.google.protobuf.Internal.IntList getRemovedTargetIdsList() {
      return this.removedTargetIds_;
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new DocumentUpdate();
      case NEW_BUILDER:
         return new DocumentUpdate.Builder(DEFAULT_INSTANCE);
      case BUILD_MESSAGE_INFO:
         // The runtime resolves these names reflectively, so renaming any of these private fields
         // without updating this array breaks parsing and serialization.
         Object[] fieldNames = new Object[]{"bitField0_", "document_", "readTime_", "removedTargetIds_"};
         return newMessageInfo(DEFAULT_INSTANCE, "", fieldNames);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Lazily create the parser with double-checked locking
         Parser<DocumentUpdate> parser = PARSER;
         if (parser == null) {
            synchronized(DocumentUpdate.class) {
               // Reading again under the lock stops a waiting thread from replacing a parser
               // another thread already stored in the volatile field.
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // The default instance must exist and be registered before any parser is built, since the
      // parser is created from it.
      DocumentUpdate instance = new DocumentUpdate();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(DocumentUpdate.class, instance);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<DocumentUpdate, Builder> implements MessageLiteOrBuilder {
      public Builder(DocumentUpdate defaultInstance) {
         super(defaultInstance);
      }
   }
}
