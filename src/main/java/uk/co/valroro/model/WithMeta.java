/*
 * Lets paging code read pagination from any response type that implements it.
 */
package uk.co.valroro.model;

/**
 * Implemented by paged responses that carry the server's "meta" pagination block.
 */
public interface WithMeta {
    MetaPagination getMeta();
}
